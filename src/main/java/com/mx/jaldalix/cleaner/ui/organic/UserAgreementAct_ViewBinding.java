/*
 * Connects UserAgreementAct's four view fields to views in a root view using ButterKnife, and
 * later disconnects them. The constructor resolves each view by id and expected type, and unbind
 * nulls the fields so the activity no longer references its views. A binding can be unbound only
 * once.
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

public class UserAgreementAct_ViewBinding implements Unbinder {
  private UserAgreementAct target;

  @UiThread
  public UserAgreementAct_ViewBinding(UserAgreementAct target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field when the id is absent or the view is of
    // another type, so the layout must provide all four views.
    target.iv_back = Utils.findRequiredViewAsType(source, 2131296557, "field 'iv_back'", ImageView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, 2131297607, "field 'tv_title'", TextView.class);
    target.webview = Utils.findRequiredViewAsType(source, 2131297646, "field 'webview'", WebView.class);
    target.spin_kit = Utils.findRequiredViewAsType(source, 2131297437, "field 'spin_kit'", SpinKitView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserAgreementAct target = this.target;
    // Nulling target before the fields makes any later unbind call throw rather than clear the
    // fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_back = null;
    target.tv_title = null;
    target.webview = null;
    target.spin_kit = null;
  }
}
