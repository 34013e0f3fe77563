/*
 * Abstract base for sign-in callbacks that adds nothing to SignInCallbacksStub.
 */
package signin;

public abstract class SignInCallbacksAdapter extends SignInCallbacksStub {
}
