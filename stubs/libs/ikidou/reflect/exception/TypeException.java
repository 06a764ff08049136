// Stand-in for TypeBuilder (ikidou, not served): thrown when a TypeBuilder's begin/end calls don't pair up.
package ikidou.reflect.exception;

public class TypeException extends RuntimeException {
    public TypeException(String message) {
        super(message);
    }
}
