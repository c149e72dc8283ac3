// Stand-in for XPopup's BasePopupView, written for this project: a layer over the whole content view
// of the popup's activity. show() adds it (building its content once, then onCreate()), dismiss()
// removes it; a tap outside the content or Back dismisses. Its lifecycle is RESUMED while shown and
// DESTROYED after a dismiss with isDestroyOnDismiss (or when the activity is destroyed).
package com.lxj.xpopup.core;

import android.content.Context;
import android.content.ContextWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.activity.ComponentActivity;
import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

public abstract class BasePopupView extends FrameLayout implements LifecycleOwner {
    public PopupInfo popupInfo = new PopupInfo();
    private final LifecycleRegistry lifecycle = new LifecycleRegistry(this);
    private final OnBackPressedCallback backCallback = new OnBackPressedCallback(true) {
        @Override
        public void handleOnBackPressed() {
            dismiss();
        }
    };
    private final LifecycleEventObserver hostObserver = (owner, event) -> {
        if (event == Lifecycle.Event.ON_DESTROY) {
            dismiss();
            destroy();
        }
    };

    public BasePopupView(@NonNull Context context) {
        super(context);
        setOnClickListener(v -> dismiss());
    }

    protected int getImplLayoutId() {
        return 0;
    }

    // The content view, with the FrameLayout.LayoutParams that place it in this layer.
    protected View createContent() {
        return LayoutInflater.from(getContext()).inflate(getImplLayoutId(), this, false);
    }

    protected void onCreate() {
    }

    protected void onShow() {
    }

    protected void onDismiss() {
    }

    public BasePopupView show() {
        if (getParent() != null) return this;
        ComponentActivity activity = activity();
        ((ViewGroup) activity.findViewById(android.R.id.content))
                .addView(this, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        if (lifecycle.getCurrentState() == Lifecycle.State.INITIALIZED) {
            View content = createContent();
            // Taps on the content must not reach this layer's dismiss listener.
            content.setClickable(true);
            addView(content);
            lifecycle.setCurrentState(Lifecycle.State.CREATED);
            onCreate();
            activity.getLifecycle().addObserver(hostObserver);
        }
        activity.getOnBackPressedDispatcher().addCallback(backCallback);
        lifecycle.setCurrentState(Lifecycle.State.RESUMED);
        onShow();
        return this;
    }

    public void dismiss() {
        if (getParent() == null) return;
        ((ViewGroup) getParent()).removeView(this);
        backCallback.remove();
        lifecycle.setCurrentState(Lifecycle.State.CREATED);
        onDismiss();
        if (popupInfo.xPopupCallback != null) popupInfo.xPopupCallback.onDismiss(this);
        if (popupInfo.isDestroyOnDismiss) destroy();
    }

    private void destroy() {
        lifecycle.setCurrentState(Lifecycle.State.DESTROYED);
        activity().getLifecycle().removeObserver(hostObserver);
    }

    private ComponentActivity activity() {
        Context context = getContext();
        while (!(context instanceof ComponentActivity)) context = ((ContextWrapper) context).getBaseContext();
        return (ComponentActivity) context;
    }

    @NonNull
    @Override
    public Lifecycle getLifecycle() {
        return lifecycle;
    }
}
