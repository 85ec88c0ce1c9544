/*
 * Binds the header and the name input of UpdateContentActivity's layout to its fields.
 * findRequiredView fails when either id is absent from the source, and reset sets both fields back
 * to null.
 */
package net.telvonix.gdhbsz.ui.base_activity;

import android.view.View;

import butterknife.ButterKnife;

import net.telvonix.gdhbsz.R;
import net.telvonix.gdhbsz.ui.view.ClearEditText;
import net.telvonix.gdhbsz.ui.view.HeaderLayout;

public class UpdateContentActivity$$ViewInjector<T extends UpdateContentActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.headerLayout, "field 'title'");
    target.title = (HeaderLayout) finder.castView(view, R.id.headerLayout, "field 'title'");
    view = (View) finder.findRequiredView(source, R.id.modify_group_name, "field 'clearEditText'");
    target.clearEditText = (ClearEditText) finder.castView(view, R.id.modify_group_name, "field 'clearEditText'");
  }

  @Override public void reset(T target) {
    target.title = null;
    target.clearEditText = null;
  }
}
