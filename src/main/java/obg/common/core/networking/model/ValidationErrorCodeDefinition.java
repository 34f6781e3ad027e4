package obg.common.core.networking.model;

/**
 * Marks an enum whose constant names are validation error codes.
 */
public interface ValidationErrorCodeDefinition {
}
