/*
 * Binds and releases the four view fields of PrivatePolicyAct with ButterKnife. The constructor
 * looks each view up by id and type in the given root view, and unbind nulls the fields so the
 * activity stops holding its views; each binding can be unbound once.
 */
package com.mx.jaldalix.cleaner.ui.organic;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.ybq.android.spinkit.SpinKitView;

public class PrivatePolicyAct_ViewBinding implements Unbinder {
  private PrivatePolicyAct target;

  @UiThread
  public PrivatePolicyAct_ViewBinding(PrivatePolicyAct target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the id is missing or the view has a
    // different type, so layout ids and field types must stay in step.
    target.iv_back = Utils.findRequiredViewAsType(source, 2131296557, "field 'iv_back'", ImageView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, 2131297607, "field 'tv_title'", TextView.class);
    target.webview = Utils.findRequiredViewAsType(source, 2131297646, "field 'webview'", WebView.class);
    target.spin_kit = Utils.findRequiredViewAsType(source, 2131297437, "field 'spin_kit'", SpinKitView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PrivatePolicyAct target = this.target;
    // Clearing target before the fields makes a second unbind throw instead of repeating silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_back = null;
    target.tv_title = null;
    target.webview = null;
    target.spin_kit = null;
  }
}
