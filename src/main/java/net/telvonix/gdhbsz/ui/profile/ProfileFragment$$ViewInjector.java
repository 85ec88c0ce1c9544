/*
 * Binds ProfileFragment's views and click handlers from an inflated root. inject looks up each
 * view by resource id and casts it into the matching field on the target. For clickable rows it
 * also attaches a listener that forwards to one fragment method. reset clears the fields that
 * inject assigned; the click listeners stay on the views themselves. inject has to run once the
 * layout exists, because every lookup is required and fails when the id is missing.
 */
package net.telvonix.gdhbsz.ui.profile;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import net.telvonix.gdhbsz.R;

public class ProfileFragment$$ViewInjector<T extends ProfileFragment> implements ButterKnife.Injector<T> {
  /**
   * Follows one pattern per entry: a required lookup, an optional cast into a field, and an
   * optional click forwarder. The quoted description names the field and method, and ButterKnife
   * puts it in the error it raises.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails rather than returning null when the id is absent from source.
    // castView then checks the view against the field's declared type, so swapping the widget type
    // in the layout is caught here.
    view = finder.findRequiredView(source, R.id.profile_avatar_view, "field 'avatarView'");
    target.avatarView = finder.castView(view, R.id.profile_avatar_view, "field 'avatarView'");
    view = finder.findRequiredView(source, R.id.profile_username_view, "field 'userNameView'");
    target.userNameView = finder.castView(view, R.id.profile_username_view, "field 'userNameView'");
    view = finder.findRequiredView(source, R.id.profile_position_view, "field 'userPosition'");
    target.userPosition = finder.castView(view, R.id.profile_position_view, "field 'userPosition'");
    // One lookup serves both the msg field and the click binding, which is why this description
    // names both.
    view = finder.findRequiredView(source, R.id.msg_tongzhi, "field 'msg' and method 'onNotifySettingClick'");
    target.msg = finder.castView(view, R.id.msg_tongzhi, "field 'msg'");
    // The debouncing listener collapses rapid repeated taps into one, so a double tap opens the
    // notification settings screen once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onNotifySettingClick();
        }
      });
    view = finder.findRequiredView(source, R.id.version_history, "field 'version_history' and method 'onVersionHistoryClick'");
    target.version_history = finder.castView(view, R.id.version_history, "field 'version_history'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onVersionHistoryClick();
        }
      });
    view = finder.findRequiredView(source, R.id.app_update, "field 'appUpdate' and method 'onCheckUpdateClick'");
    target.appUpdate = finder.castView(view, R.id.app_update, "field 'appUpdate'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onCheckUpdateClick();
        }
      });
    view = finder.findRequiredView(source, R.id.app_help, "field 'app_help' and method 'onHelpClick'");
    target.app_help = finder.castView(view, R.id.app_help, "field 'app_help'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onHelpClick();
        }
      });
    view = finder.findRequiredView(source, R.id.tv_version, "field 'tvVersion'");
    target.tvVersion = finder.castView(view, R.id.tv_version, "field 'tvVersion'");
    view = finder.findRequiredView(source, R.id.about_telvonix, "field 'telvonix' and method 'aboutLu'");
    target.telvonix = finder.castView(view, R.id.about_telvonix, "field 'telvonix'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.aboutLu();
        }
      });
    // chageHeadPic is declared as a plain View, so it is assigned directly with no cast.
    view = finder.findRequiredView(source, R.id.chageHeadPic, "field 'chageHeadPic'");
    target.chageHeadPic = view;
    view = finder.findRequiredView(source, R.id.shareunify_encode, "field 'shareunify' and method 'onshareClick'");
    target.shareunify = finder.castView(view, R.id.shareunify_encode, "field 'shareunify'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onshareClick();
        }
      });
    // login_out and profile_avatar_layout bind only a click method and no field, so reset has
    // nothing to clear for them.
    view = finder.findRequiredView(source, R.id.login_out, "method 'onLogoutClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onLogoutClick();
        }
      });
    view = finder.findRequiredView(source, R.id.profile_avatar_layout, "method 'onAvatarClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onAvatarClick();
        }
      });
  }

  /**
   * Nulls only the eleven field bindings; the listeners set in inject remain on their views.
   */
  @Override public void reset(T target) {
    target.avatarView = null;
    target.userNameView = null;
    target.userPosition = null;
    target.msg = null;
    target.version_history = null;
    target.appUpdate = null;
    target.app_help = null;
    target.tvVersion = null;
    target.telvonix = null;
    target.chageHeadPic = null;
    target.shareunify = null;
  }
}
