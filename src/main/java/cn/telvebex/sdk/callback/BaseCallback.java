/*
 * Base for callbacks that receive a failure as a message string.
 */
package cn.telvebex.sdk.callback;

public abstract class BaseCallback {

    public abstract void onFailure(String errorMessage);
}
