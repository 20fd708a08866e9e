/*
 * Binds NetCesuActivity's ad_container field to the FrameLayout with that id under the source
 * view, and throws if it is absent or of another type. unbind nulls the target reference and then
 * the field, so a second unbind call throws IllegalStateException.
 */
package com.mx.jaldalix.cleaner.ui.organic;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mx.jaldalix.cleaner.R;

public class NetCesuActivity_ViewBinding implements Unbinder {
    private NetCesuActivity target;

    @UiThread
    public NetCesuActivity_ViewBinding(NetCesuActivity target, View source) {
        this.target = target;

        target.ad_container = Utils.findRequiredViewAsType(source, R.id.ad_container, "field 'ad_container'", FrameLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        NetCesuActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ad_container = null;
    }
}
