/*
 * A function of two untyped objects that returns an untyped object.
 */
package unnamed;

public interface BinaryFunction {
    Object invoke(Object first, Object second);
}
