/*
 * Formats a Parser can be requested for; ParserProvider supplies only Json.
 */
package obg.common.core.parser;

public enum ParserType {
  Primitive,
  Json,
  Xml
}
