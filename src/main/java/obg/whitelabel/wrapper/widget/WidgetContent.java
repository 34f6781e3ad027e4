/*
 * Two getters without defaults; implementers supply both.
 */
package obg.whitelabel.wrapper.widget;

/**
 * Implemented by screens that a home-screen widget can open with a game URL.
 */
public interface WidgetContent {
    String getWidgetGameUrl();

    boolean isOpenedFromWidget();
}
