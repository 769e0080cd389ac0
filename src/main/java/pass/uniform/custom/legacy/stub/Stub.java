/*
 * Declares an empty public class with no fields, methods or behavior.
 */
package pass.uniform.custom.legacy.stub;

public class Stub {
}
