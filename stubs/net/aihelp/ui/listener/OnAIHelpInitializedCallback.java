// Stand-in for the AIHelp Android SDK (net.aihelp, not served here): only the members this project calls.
package net.aihelp.ui.listener;

public interface OnAIHelpInitializedCallback {
    void onAIHelpInitialized(boolean isSuccess, String message);
}
