// Stand-in for the Junhai channel SDK's runtime error.
package prj.chameleon.channelapi.exception;

public class JunhaiRuntimeException extends RuntimeException {
	public JunhaiRuntimeException(String message) {
		super(message);
	}
}
