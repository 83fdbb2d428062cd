/*
 * Implemented by the host activity; PhoneFragment reports entered numbers through onLoginResult.
 */
package shared.app.login;

public interface LoginCallback {

    void onLoginResult(String userId, String phone, String param);

    void onLoginCancel();
}
