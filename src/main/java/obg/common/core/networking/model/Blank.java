package obg.common.core.networking.model;

/**
 * Empty model for answers whose content is not read.
 */
public class Blank {
}
