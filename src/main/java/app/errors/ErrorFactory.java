/*
 * Provides a static helper that throws IncompatibleClassChangeError instead of returning one.
 */
package app.errors;

public abstract class ErrorFactory {
	static public IncompatibleClassChangeError newIncompatibleChangeError(){
		// Never returns normally, so callers never receive the declared return value.
		throw new IncompatibleClassChangeError();
	}
}
