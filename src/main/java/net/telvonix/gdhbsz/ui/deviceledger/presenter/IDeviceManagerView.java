/*
 * Adds nothing beyond the base request-view contract it extends.
 */
package net.telvonix.gdhbsz.ui.deviceledger.presenter;

import net.telvonix.gdhbsz.base.IBaseRequestView;

public interface IDeviceManagerView extends IBaseRequestView{
}
