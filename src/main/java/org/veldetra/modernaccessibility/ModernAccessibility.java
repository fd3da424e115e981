/*
 * Exposes Android accessibility queries and events to the web layer as a Cordova plugin: execute
 * routes an action name to one handler, and each handler finishes by calling success or error on
 * the callback context. The query handlers answer straight away with 1 or 0 standing for true or
 * false. announce and postScreenChange build an AccessibilityEvent on the UI thread and send it
 * only when the accessibility manager is enabled. No state is kept between calls; the manager is
 * fetched again each time.
 */
package org.veldetra.modernaccessibility;

import android.content.Context;
import android.provider.Settings;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;

public class ModernAccessibility extends CordovaPlugin {

    /**
     * Looked up from the hosting activity on every call and may be null, so each caller checks
     * before use.
     */
    private AccessibilityManager accessibilityManager() {
        return (AccessibilityManager) cordova.getActivity()
                .getSystemService(Context.ACCESSIBILITY_SERVICE);
    }

    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        // Returning true tells Cordova the action was handled; any name not listed falls through
        // to false.
        switch (action) {
            case "announce":
                this.announce(args, callbackContext);
                return true;
            case "isScreenReaderRunning":
                this.isScreenReaderRunning(callbackContext);
                return true;
            case "prefersReducedMotion":
                this.prefersReducedMotion(callbackContext);
                return true;
            case "prefersBoldText":
                this.prefersBoldText(callbackContext);
                return true;
            case "postScreenChange":
                this.postScreenChange(callbackContext);
                return true;
        }
        return false;
    }

    /**
     * TalkBack 선언
     */
    private void announce(JSONArray args, CallbackContext callbackContext) {
        // A missing first argument becomes the empty string, which the length check below turns
        // into a success with nothing announced.
        final String text = args.optString(0, "");
        // Both the event and the callback happen on the UI thread, so the web side is answered
        // only after the event has been sent.
        cordova.getActivity().runOnUiThread(() -> {
            try {
                AccessibilityManager am = accessibilityManager();
                // When accessibility is off or the text is empty, nothing is sent but success is
                // still reported.
                if (am != null && am.isEnabled() && text.length() > 0) {
                    AccessibilityEvent event = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_ANNOUNCEMENT);
                    event.getText().add(text);
                    View root = cordova.getActivity().getWindow().getDecorView();
                    if (root != null) {
                        event.setClassName(root.getClass().getName());
                    }
                    event.setPackageName(cordova.getActivity().getPackageName());
                    am.sendAccessibilityEvent(event);
                }
                callbackContext.success();
            } catch (Throwable t) {
                callbackContext.error(t.getMessage());
            }
        });
    }

    /**
     * 스크린 리더(터치 탐색) 실행 여부 제공
     */
    private void isScreenReaderRunning(CallbackContext callbackContext) {
        try {
            AccessibilityManager am = accessibilityManager();
            // Touch exploration is what counts as a screen reader here; an enabled manager without
            // it gives 0.
            boolean running = am != null && am.isEnabled() && am.isTouchExplorationEnabled();
            callbackContext.success(running ? 1 : 0);
        } catch (Throwable t) {
            callbackContext.error(t.getMessage());
        }
    }

    /**
     * 애니메이션 최소화 모드 정보 제공
     */
    private void prefersReducedMotion(CallbackContext callbackContext) {
        try {
            // Falls back to 1.0 when the setting is absent; only exactly 0 means reduced motion,
            // so a scale of 0.5 still gives 0.
            float scale = Settings.Global.getFloat(
                    cordova.getActivity().getContentResolver(),
                    Settings.Global.ANIMATOR_DURATION_SCALE, 1.0f
            );
            callbackContext.success(scale == 0.0f ? 1 : 0);
        } catch (Throwable t) {
            // A failure to read the setting reports 0 as a success, unlike the other handlers,
            // which report an error.
            callbackContext.success(0);
        }
    }

    /**
     * 시각약자 사용자 친화 모드 정보 제공
     * Android 에서는 항상 0 반환
     */
    private void prefersBoldText(CallbackContext callbackContext) {
        callbackContext.success(0);
    }

    /**
     * 화면 전환 접근성 이벤트 전달
     */
    private void postScreenChange(CallbackContext callbackContext) {
        cordova.getActivity().runOnUiThread(() -> {
            try {
                AccessibilityManager am = accessibilityManager();
                if (am != null && am.isEnabled()) {
                    // The window change event carries no text, only the decor view class and the
                    // package name.
                    AccessibilityEvent event = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
                    View root = cordova.getActivity().getWindow().getDecorView();
                    if (root != null) {
                        event.setClassName(root.getClass().getName());
                    }
                    event.setPackageName(cordova.getActivity().getPackageName());
                    am.sendAccessibilityEvent(event);
                }
                callbackContext.success();
            } catch (Throwable t) {
                callbackContext.error(t.getMessage());
            }
        });
    }

}
