package net.telvonix.gdhbsz.ui.deviceledger.model;

import java.util.List;

/**
 * Field names are the JSON keys the parser binds to, so keep spellings such as limdetial as they
 * are.
 */
public class ElcDefectInfo {
	public String promptrate; // 重要缺陷比率
	public String unresolvenum; // 未解决缺陷个数
	public String resolvenum; // 已解决缺陷个数
	public String resolverate; // 缺陷解决率
	public List<LimitTrendInfo> rows; // 统计时间和缺陷个数，对应缺陷趋势折线图
	public List<LimDetailInfo> limdetial; // 缺陷类型和缺陷个数，对应饼状图

	public String startdate; // 统计（缺陷趋势）起止时间
	public String enddate; // 统计（缺陷趋势）起止时间

	/**
	 * Stays 0 when the JSON omits total.
	 */
	public int total = 0; // 总个数

}
