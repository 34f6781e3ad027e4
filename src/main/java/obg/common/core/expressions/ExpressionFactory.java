/*
 * Has no fields or methods, so an instance adds nothing to Object.
 */
package obg.common.core.expressions;

public class ExpressionFactory {
}
