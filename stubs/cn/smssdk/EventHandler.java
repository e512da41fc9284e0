// Stand-in for the SMS SDK's EventHandler (cn.smssdk, not served here): SMSSDK calls afterEvent
// on a worker thread, as the real SDK does; the app posts the event on to its own Handler.
package cn.smssdk;

public class EventHandler {

	/**
	 * @param event SMSSDK.EVENT_GET_VERIFICATION_CODE or SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE
	 * @param result SMSSDK.RESULT_COMPLETE or SMSSDK.RESULT_ERROR
	 * @param data the phone on success, a Throwable saying why on error
	 */
	public void afterEvent(int event, int result, Object data) {
	}
}
