package com.dream.luckynumber;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Connects MainActivity's annotated fields to views looked up under a root view and routes spin
 * button clicks to spin. unbind reverses this once: it nulls the fields, detaches the click
 * listener and throws if it is called again.
 */
public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  private View spinBtnView;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    // Uses the window's decor view as the lookup root.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    target.resetBtn = Utils.findRequiredViewAsType(source, R.id.resetnumberbtn, "field 'resetBtn'", Button.class);
    view = Utils.findRequiredView(source, R.id.spinBtn, "field 'spinBtn' and method 'spin'");
    target.spinBtn = Utils.castView(view, R.id.spinBtn, "field 'spinBtn'", Button.class);
    // Kept as a plain View so that unbind can detach the click listener later.
    spinBtnView = view;
    // The debouncing listener drops rapid repeat clicks before calling spin.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.spin(clickedView);
      }
    });
    target.resultTv = Utils.findRequiredViewAsType(source, R.id.resultTv, "field 'resultTv'", TextView.class);
    target.wheel = Utils.findRequiredViewAsType(source, R.id.wheel, "field 'wheel'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    // Because target is cleared first, a second unbind call fails this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.resetBtn = null;
    target.spinBtn = null;
    target.resultTv = null;
    target.wheel = null;

    spinBtnView.setOnClickListener(null);
    spinBtnView = null;
  }
}
