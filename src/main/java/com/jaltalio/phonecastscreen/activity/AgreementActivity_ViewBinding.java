/*
 * Looks up each view by id in the given root, casts it to the expected widget type and writes it
 * directly into AgreementActivity's fields, which therefore cannot be private. The one-argument
 * constructor uses the window's decor view as the root, so the activity's content view must
 * already be set.
 */
package com.jaltalio.phonecastscreen.activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaltalio.phonecastscreen.R;

/**
 * Connects the three views in AgreementActivity's layout to the target's fields. unbind clears
 * them, and may be called only once.
 */
public class AgreementActivity_ViewBinding implements Unbinder {
  private AgreementActivity target;

  public AgreementActivity_ViewBinding(AgreementActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AgreementActivity_ViewBinding(AgreementActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if an id is missing or has a different widget type. The quoted
    // string names the field in that error.
    target.setTitle = Utils.findRequiredViewAsType(source, R.id.setTitle, "field 'setTitle'", TextView.class);
    target.ibMore = Utils.findRequiredViewAsType(source, R.id.ibMore, "field 'ibMore'", ImageButton.class);
    target.tvAgreement = Utils.findRequiredViewAsType(source, R.id.tvAgreement, "field 'tvAgreement'", TextView.class);
  }

  @Override
  public void unbind() {
    AgreementActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first is what makes a second call throw. Setting the fields to null lets the
    // activity release the views.
    this.target = null;

    target.setTitle = null;
    target.ibMore = null;
    target.tvAgreement = null;
  }
}
