/*
 * Shared presenter that fetches one device's detail data from named service endpoints and sends
 * each parsed reply to the view registered for it. Screens attach their views through the setters.
 * The home view is also where requests get their identifiers: getElcNo, getElcId and getOrgNo read
 * from it, so it should be set before any fetch starts. Each fetch builds a CustomHttpClient, adds
 * the device number, user id and org number, posts asynchronously, and parses the reply with the
 * DeviceInfoFactory singleton. It then calls the success, onParseError or onRequestFail method of
 * its matching view, and every callback checks that view for null first.
 */
package net.telvonix.gdhbsz.ui.deviceledger.presenter;

import net.telvonix.gdhbsz.util.HttpUtils.CustomCallBack;
import net.telvonix.gdhbsz.util.HttpUtils.CustomHttpClient;
import net.telvonix.gdhbsz.ui.deviceledger.model.CheckPointInfo;
import net.telvonix.gdhbsz.ui.deviceledger.model.DeviceInfoFactory;
import net.telvonix.gdhbsz.ui.deviceledger.model.ElcBaseInfo;
import net.telvonix.gdhbsz.ui.deviceledger.model.ElcDefectInfo;
import net.telvonix.gdhbsz.ui.deviceledger.model.ElcRealTimeInfo;
import net.telvonix.gdhbsz.ui.deviceledger.model.ElcRequireInfo;
import net.telvonix.gdhbsz.ui.deviceledger.model.ElcRiskDetailInfo;
import net.telvonix.gdhbsz.ui.deviceledger.model.ElcTicketInfo;
import net.telvonix.gdhbsz.ui.deviceledger.model.ElcWarningDetailInfo;
import net.telvonix.gdhbsz.ui.deviceledger.model.ElcWarningInfo;
import net.telvonix.gdhbsz.ui.deviceledger.model.HisDefectDetailInfo;
import net.telvonix.gdhbsz.ui.deviceledger.model.HisDefectInfo;
import net.telvonix.gdhbsz.ui.deviceledger.model.WrapInfo;
import net.telvonix.gdhbsz.util.Utils;

public class DeviceDetailHomePrenster {
    /**
     * There is one slot per screen, and each stays null until its setter runs. All slots live on
     * the single shared instance, so a view set by one screen can still be reached by requests
     * that another screen starts, until it is replaced or set to null.
     */
    private IDeviceHomeView iHomeView;
    private IElcBaseView iBaseView;
    private IRealTimeView iRealTimeView;
    private IElcRiskView iElcRiskView;
    private IElcWarningView iElcWarningView;
    private IWarningDetailView iWarnDetailView;
    private IElcHistoryView iHistoryView;
    private IElcRequireView iRequireView;
    private ICheckRealTimeView iCheckRealTimeView;
    private IDefectListView iDefectListView;
    private IDefectDetailView iDefectDetailView;
    private IElcTicketListView iTicketListView;

    /**
     * The home view supplies elcno, elcid, orgno and the device name to every request below, so
     * replacing it changes which device later fetches target.
     */
    public void setiHomeView(IDeviceHomeView iHomeView) {
        this.iHomeView = iHomeView;
    }

    public void setiBaseView(IElcBaseView iBaseView) {
        this.iBaseView = iBaseView;
    }

    public void setiRealTimeView(IRealTimeView iRealTimeView) {
        this.iRealTimeView = iRealTimeView;
    }

    public void setiElcRiskView(IElcRiskView iElcRiskView) {
        this.iElcRiskView = iElcRiskView;
    }

    public void setiElcWarningView(IElcWarningView iElcWarningView) {
        this.iElcWarningView = iElcWarningView;
    }

    public void setiWarnDetailView(IWarningDetailView iWarnDetailView) {
        this.iWarnDetailView = iWarnDetailView;
    }

    public void setiHistoryView(IElcHistoryView iHistoryView) {
        this.iHistoryView = iHistoryView;
    }

    public void setiRequireView(IElcRequireView iRequireView) {
        this.iRequireView = iRequireView;
    }

    public void setiCheckRealTimeView(ICheckRealTimeView iCheckRealTimeView) {
        this.iCheckRealTimeView = iCheckRealTimeView;
    }

    public void setiDefectListView(IDefectListView iDefectListView) {
        this.iDefectListView = iDefectListView;
    }

    public void setiDefectDetailView(IDefectDetailView iDefectDetailView) {
        this.iDefectDetailView = iDefectDetailView;
    }

    public void setiTicketListView(IElcTicketListView iTicketListView) {
        this.iTicketListView = iTicketListView;
    }

    /**
     * This single instance is created lazily. Views are attached to it through the setters, not
     * passed in, so the constructor takes no arguments.
     */
    private static DeviceDetailHomePrenster homePrenster;

    /**
     * The first null test skips the class lock once the instance exists. The second test, inside
     * the lock, stops two threads that both saw null from each creating an instance.
     */
    public static DeviceDetailHomePrenster getHomePrenster() {
        if (homePrenster == null) {
            synchronized (DeviceDetailHomePrenster.class) {
                if (homePrenster == null) {
                    homePrenster = new DeviceDetailHomePrenster();
                }
            }
        }
        return homePrenster;
    }

    /**
     * Posts to getElcDetail with both elcno and elcid; no other fetch here sends elcid. A
     * successful parse feeds two views: the home view gets the number and name from the reply, and
     * the base view gets the whole object.
     */
    public void getBaseDetailInfo() {
        CustomHttpClient client = new CustomHttpClient(Utils.getServiceUrl("getElcDetail"));
        client.addParams("elcno", getElcNo());
        client.addParams("elcid", getElcId());
        client.addParams("userid", Utils.getUserId());
        client.addParams("orgno", getOrgNo());
        client.excutePost(new CustomCallBack() {
            @Override
            public void onSuccess(String result) {
                System.out.println("base detail info is " + result);
                try {
                    ElcBaseInfo baseInfo = DeviceInfoFactory.getmFactory().parseElcBaseInfo(result);
                    // The home view is refreshed from the values the server returned, not the ones
                    // sent. A request made with an empty elcno therefore still leaves the header
                    // showing whatever the server replied with.
                    if (iHomeView != null) {
                        iHomeView.setElcNo(baseInfo.elcno);
                        iHomeView.setElcName(baseInfo.elcname);
                        // A null or empty elcno in the reply means no matching device. setElcNo
                        // and setElcName have already run with those empty values before
                        // noElcMatch is called.
                        if (baseInfo.elcno == null || baseInfo.elcno.equals("")){
                            iHomeView.noElcMatch();
                        }
                    }
                    if (iBaseView != null) {
                        iBaseView.onRequestSuccess(baseInfo);
                    }
                } catch (Exception e) {
                    if (iBaseView != null) {
                        iBaseView.onParseError();
                    }
                }
            }

            @Override
            public void onFailure(String error) {
                if (iBaseView != null) {
                    iBaseView.onRequestFail();
                }
            }
        });
    }

    /**
     * Same pattern as the base fetch but without elcid. The parsed real-time object goes to the
     * real-time view as a whole.
     */
    public void getRealTimeInfo() {
        CustomHttpClient client = new CustomHttpClient(Utils.getServiceUrl("getElcRealtimeInfo"));
        client.addParams("elcno", getElcNo());
        client.addParams("userid", Utils.getUserId());
        client.addParams("orgno", getOrgNo());
        client.excutePost(new CustomCallBack() {
            @Override
            public void onSuccess(String result) {
                System.out.println("elc real time info is " + result);
                try {
                    ElcRealTimeInfo realTimeInfo = DeviceInfoFactory.getmFactory().parseElcRealTimeInfo(result);
                    if (iRealTimeView != null) {
                        iRealTimeView.onRequestSuccess(realTimeInfo);
                    }
                } catch (Exception e) {
                    if (iRealTimeView != null) {
                        iRealTimeView.onParseError();
                    }
                }
            }

            @Override
            public void onFailure(String error) {
                if (iRealTimeView != null) {
                    iRealTimeView.onRequestFail();
                }
            }
        });
    }

    /**
     * page and limit are sent as decimal strings, so page 2 with limit 20 becomes "2" and "20".
     * The risk view receives the whole wrapper, not just its rows.
     */
    public void getElcRiskList(final int page, final int limit) {
        CustomHttpClient client = new CustomHttpClient(Utils.getServiceUrl("getElcDptList"));
        client.addParams("elcno", getElcNo());
        client.addParams("page", String.valueOf(page));
        client.addParams("limit", String.valueOf(limit));
        client.addParams("userid", Utils.getUserId());
        client.addParams("orgno", getOrgNo());
        client.excutePost(new CustomCallBack() {
            @Override
            public void onSuccess(String result) {
                System.out.println("elc risk result is " + result);
                try {
                    WrapInfo<ElcRiskDetailInfo> info = DeviceInfoFactory.getmFactory().parseWrapInfo(result, ElcRiskDetailInfo.class);
                    if (iElcRiskView != null) {
                        iElcRiskView.onRequestSuccess(info);
                    }
                } catch (Exception e) {
                    if (iElcRiskView != null) {
                        iElcRiskView.onParseError();
                    }
                }
            }

            @Override
            public void onFailure(String error) {
                if (iElcRiskView != null) {
                    iElcRiskView.onRequestFail();
                }
            }
        });
    }

    /**
     * Unpaged: no page or limit is sent. Only the wrapper's rows reach the warning view, so its
     * total is not passed on.
     */
    public void getElcWarningList() {
        CustomHttpClient client = new CustomHttpClient(Utils.getServiceUrl("getElcWarningList"));
        client.addParams("elcno", getElcNo());
        client.addParams("userid", Utils.getUserId());
        client.addParams("orgno", getOrgNo());
        client.excutePost(new CustomCallBack() {
            @Override
            public void onSuccess(String result) {
                System.out.println("get warning list is " + result);
                try {
                    WrapInfo<ElcWarningInfo> info = DeviceInfoFactory.getmFactory().parseWrapInfo(result, ElcWarningInfo.class);
                    if (iElcWarningView != null) {
                        // If info itself is null, reading rows throws, and the catch below turns
                        // that into onParseError. Null rows are passed through as null.
                        iElcWarningView.onRequestSuccess(info.rows);
                    }
                } catch (Exception e) {
                    if (iElcWarningView != null) {
                        iElcWarningView.onParseError();
                    }
                }
            }

            @Override
            public void onFailure(String error) {
                if (iElcWarningView != null) {
                    iElcWarningView.onRequestFail();
                }
            }
        });
    }

    /**
     * warningno selects the warning and is sent alongside the current device's elcno, so the home
     * view must already point at the device that owns it.
     */
    public void getWarningDetailInfo(String warningno) {
        CustomHttpClient client = new CustomHttpClient(Utils.getServiceUrl("getWarningDetail"));
        client.addParams("elcno", getElcNo());
        client.addParams("warningno", warningno);
        client.addParams("userid", Utils.getUserId());
        client.addParams("orgno", getOrgNo());
        client.excutePost(new CustomCallBack() {
            @Override
            public void onSuccess(String result) {
                System.out.println("elc warning detail is " + result);
                try {
                    ElcWarningDetailInfo info = DeviceInfoFactory.getmFactory().parseWarningDetail(result);
                    if (iWarnDetailView != null) {
                        iWarnDetailView.onRequestSuccess(info);
                    }
                } catch (Exception e) {
                    if (iWarnDetailView != null) {
                        iWarnDetailView.onParseError();
                    }
                }
            }

            @Override
            public void onFailure(String error) {
                if (iWarnDetailView != null) {
                    iWarnDetailView.onRequestFail();
                }
            }
        });
    }

    /**
     * contain is passed through unchanged as the containchilds parameter, with no check on its
     * value here.
     */
    public void getElcHistoryInfo(String contain) {
        CustomHttpClient client = new CustomHttpClient(Utils.getServiceUrl("getDefectHistory"));
        client.addParams("elcno", getElcNo());
        client.addParams("containchilds", contain);
        client.addParams("userid", Utils.getUserId());
        client.addParams("orgno", getOrgNo());
        client.excutePost(new CustomCallBack() {
            @Override
            public void onSuccess(String result) {
                System.out.println("history result is " + result);
                try {
                    ElcDefectInfo info = DeviceInfoFactory.getmFactory().parseDefectHistoryInfo(result);
                    if (iHistoryView != null) {
                        iHistoryView.onRequestSuccess(info);
                    }
                } catch (Exception e) {
                    if (iHistoryView != null) {
                        iHistoryView.onParseError();
                    }
                }
            }

            @Override
            public void onFailure(String error) {
                if (iHistoryView != null) {
                    iHistoryView.onRequestFail();
                }
            }
        });
    }

    /**
     * Only the parsed rows reach the require view; the rest of the parsed object is not passed on.
     */
    public void getElcRequirements() {
        CustomHttpClient client = new CustomHttpClient(Utils.getServiceUrl("getElcRequirement"));
        client.addParams("elcno", getElcNo());
        client.addParams("userid", Utils.getUserId());
        client.addParams("orgno", getOrgNo());
        client.excutePost(new CustomCallBack() {
            @Override
            public void onSuccess(String result) {
                System.out.println("require result is " + result);
                try {
                    ElcRequireInfo info = DeviceInfoFactory.getmFactory().parseElcRequireInfo(result);
                    if (iRequireView != null) {
                        // A null info throws here and ends in onParseError; null rows are passed
                        // through.
                        iRequireView.onRequestSuccess(info.rows);
                    }
                } catch (Exception e) {
                    if (iRequireView != null) {
                        iRequireView.onParseError();
                    }
                }
            }

            @Override
            public void onFailure(String error) {
                if (iRequireView != null) {
                    iRequireView.onRequestFail();
                }
            }
        });
    }

    /**
     * checkposno is sent under the key checkpointno. begTime and endTime go out as the begin and
     * end strings exactly as given, with no format or order check here.
     */
    public void getPointRealTimeTrend(String checkposno, String begTime, String endTime) {
        CustomHttpClient client = new CustomHttpClient(Utils.getServiceUrl("getCheckpointCurrentInfo"));
        client.addParams("elcno", getElcNo());
        client.addParams("checkpointno", checkposno);
        client.addParams("begin", begTime);
        client.addParams("end", endTime);
        client.addParams("userid", Utils.getUserId());
        client.addParams("orgno", getOrgNo());
        System.out.println("elcno is "+getElcNo()+"-- pointno is "+checkposno);
        client.excutePost(new CustomCallBack() {
            @Override
            public void onSuccess(String result) {
                System.out.println("get check point info is " + result);
                try {
                    CheckPointInfo info = DeviceInfoFactory.getmFactory().parseCheckPointInfo(result);
                    if (iCheckRealTimeView != null) {
                        iCheckRealTimeView.onRequestSuccess(info);
                    }
                } catch (Exception e) {
                    if (iCheckRealTimeView != null) {
                        iCheckRealTimeView.onParseError();
                    }
                }
            }

            @Override
            public void onFailure(String error) {
                if (iCheckRealTimeView != null) {
                    iCheckRealTimeView.onRequestFail();
                }
            }
        });
    }

    /**
     * The paged defect list is filtered by type, sent as qxtyp, and by containchilds. The list
     * view gets the server's total and the page rows as two separate arguments.
     */
    public void getHistoryDefectList(int page, int limit, String type, String contain) {
        CustomHttpClient client = new CustomHttpClient(Utils.getServiceUrl("getElcQXList"));
        client.addParams("page", String.valueOf(page));
        client.addParams("limit", String.valueOf(limit));
        client.addParams("qxtyp", type);
        client.addParams("containchilds", contain);
        client.addParams("elcno", getElcNo());
        client.addParams("userid", Utils.getUserId());
        client.addParams("orgno", getOrgNo());
        System.out.println("type is "+type+"-- contain is "+contain);
        client.excutePost(new CustomCallBack() {
            @Override
            public void onSuccess(String result) {
                System.out.println("get defect list is " + result);
                try {
                    WrapInfo<HisDefectInfo> info = DeviceInfoFactory.getmFactory().parseWrapInfo(result, HisDefectInfo.class);
                    if (iDefectListView != null) {
                        // Reading total and rows from a null info throws, and the catch reports it
                        // as a parse error.
                        iDefectListView.onSuccess(info.total, info.rows);
                    }
                } catch (Exception e) {
                    if (iDefectListView != null) {
                        iDefectListView.onParseError();
                    }
                }
            }

            @Override
            public void onFailure(String error) {
                if (iDefectListView != null) {
                    iDefectListView.onRequestFail();
                }
            }
        });
    }

    /**
     * Unlike every other fetch here, this one sends only LIM_NO. With no elcno, userid or orgno,
     * it does not depend on the home view being set.
     */
    public void getDefectHistoryDetail(String limno) {
        CustomHttpClient client = new CustomHttpClient(Utils.getServiceUrl("getQXMX"));
        client.addParams("LIM_NO", limno);
        client.excutePost(new CustomCallBack() {
            @Override
            public void onSuccess(String result) {
                System.out.println("get defect detail result is " + result);
                try {
                    HisDefectDetailInfo info = DeviceInfoFactory.getmFactory().parseHisDefectDetail(result);
                    if (iDefectDetailView != null) {
                        iDefectDetailView.onSuccess(info);
                    }
                } catch (Exception e) {
                    if (iDefectDetailView != null) {
                        iDefectDetailView.onParseError();
                    }
                }
            }

            @Override
            public void onFailure(String error) {
                if (iDefectDetailView != null) {
                    iDefectDetailView.onRequestFail();
                }
            }
        });
    }

    /**
     * @brief 获取设备的工作票列表
     */
    public void getElcTicketList(int page, int limit) {
        // Paged like getElcRiskList, but the ticket view receives total and rows as two arguments
        // instead of the wrapper object.
        CustomHttpClient client = new CustomHttpClient(Utils.getServiceUrl("getElcTtkList"));
        client.addParams("elcno", getElcNo());
        client.addParams("page", String.valueOf(page));
        client.addParams("limit", String.valueOf(limit));
        client.addParams("userid", Utils.getUserId());
        client.addParams("orgno", getOrgNo());
        client.excutePost(new CustomCallBack() {
            @Override
            public void onSuccess(String result) {
                System.out.println("ticket list is " + result);
                try {
                    WrapInfo<ElcTicketInfo> info = DeviceInfoFactory.getmFactory().parseWrapInfo(result, ElcTicketInfo.class);
                    if (iTicketListView != null) {
                        iTicketListView.onSuccess(info.total, info.rows);
                    }
                } catch (Exception e) {
                    if (iTicketListView != null) {
                        // Exceptions from the parse and from iTicketListView.onSuccess both end
                        // here as a parse error.
                        iTicketListView.onParseError();
                    }
                }
            }

            @Override
            public void onFailure(String error) {
                if (iTicketListView != null) {
                    iTicketListView.onRequestFail();
                }
            }
        });
    }

    /**
     * Falls back to an empty string when no home view is set, so requests still go out, carrying
     * an empty elcno. A null returned by the view itself is passed through unchanged.
     */
    private String getElcNo() {
        return iHomeView != null ? iHomeView.getElcNo() : "";
    }

    /**
     * Same fallback as getElcNo: an empty string without a home view, and the view's null is
     * passed through.
     */
    private String getElcId() {
        return iHomeView != null ? iHomeView.getElcId() : "";
    }

    /**
     * A missing view and a null name both give an empty string. When the name is non-null,
     * getElcName is called on the view twice.
     */
    public String getElcName() {
        return iHomeView != null && iHomeView.getElcName() != null ? iHomeView.getElcName() : "";
    }

    /**
     * The view's org number wins. When there is no view, or it returns null, the global value from
     * Utils.getOrgNo is used, so device requests can carry an org number that differs from the
     * global one.
     */
    public String getOrgNo() {
        return iHomeView != null && iHomeView.getOrgNo() != null ? iHomeView.getOrgNo() : Utils.getOrgNo();
    }
}
