/*
 * Binds EntryLoginActivity's view fields to the views of its layout and wires the login button to
 * the activity's handler. ButterKnife.inject(this) in the activity's onCreate runs inject. reset
 * drops the same field references again.
 */
package net.telvonix.gdhbsz.ui.entry;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import net.telvonix.gdhbsz.R;
import net.telvonix.gdhbsz.ui.view.ClearEditText;

public class EntryLoginActivity$$ViewInjector<T extends EntryLoginActivity> implements ButterKnife.Injector<T> {
  /**
   * Each view is looked up by id with findRequiredView, which fails with the given field
   * description if the layout lacks that id. castView then converts it to the field's declared
   * type, so a view of the wrong type also fails here rather than at first use.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.user_name_et, "field 'userNameView'");
    target.userNameView = finder.castView(view, R.id.user_name_et, "field 'userNameView'");
    view = finder.findRequiredView(source, R.id.pass_word_et, "field 'passwordView'");
    target.passwordView = finder.castView(view, R.id.pass_word_et, "field 'passwordView'");
    view = finder.findRequiredView(source, R.id.regBtn, "field 'regBtn'");
    target.regBtn = finder.castView(view, R.id.regBtn, "field 'regBtn'");
    view = finder.findRequiredView(source, R.id.regBtn2, "field 'regBtn2'");
    target.regBtn2 = finder.castView(view, R.id.regBtn2, "field 'regBtn2'");
    view = finder.findRequiredView(source, R.id.forget_pw, "field 'forget_pw'");
    target.forget_pw = finder.castView(view, R.id.forget_pw, "field 'forget_pw'");
    view = finder.findRequiredView(source, R.id.company_choose_layout, "field 'company_choose_layout'");
    target.company_choose_layout = finder.castView(view, R.id.company_choose_layout, "field 'company_choose_layout'");
    view = finder.findRequiredView(source, R.id.company_choose, "field 'company_choose'");
    target.company_choose = finder.castView(view, R.id.company_choose, "field 'company_choose'");
    view = finder.findRequiredView(source, R.id.inoutnet_choose_layout, "field 'inoutnet_choose_layout'");
    target.inoutnet_choose_layout = finder.castView(view, R.id.inoutnet_choose_layout, "field 'inoutnet_choose_layout'");
    view = finder.findRequiredView(source, R.id.inoutnet_choose, "field 'inoutnet_choose'");
    target.inoutnet_choose = finder.castView(view, R.id.inoutnet_choose, "field 'inoutnet_choose'");
    view = finder.findRequiredView(source, R.id.set_ip, "field 'setIp'");
    target.setIp = finder.castView(view, R.id.set_ip, "field 'setIp'");
    // login_btn has no field, so only a click listener is attached. DebouncingOnClickListener
    // suppresses rapid repeat taps before forwarding to onLoginClick.
    view = finder.findRequiredView(source, R.id.login_btn, "method 'onLoginClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onLoginClick(p0);
        }
      });
  }

  /**
   * Nulls every injected field so the activity no longer holds the views; the listener already set
   * on login_btn is left in place.
   */
  @Override public void reset(T target) {
    target.userNameView = null;
    target.passwordView = null;
    target.regBtn = null;
    target.regBtn2 = null;
    target.forget_pw = null;
    target.company_choose_layout = null;
    target.company_choose = null;
    target.inoutnet_choose_layout = null;
    target.inoutnet_choose = null;
    target.setIp = null;
  }
}
