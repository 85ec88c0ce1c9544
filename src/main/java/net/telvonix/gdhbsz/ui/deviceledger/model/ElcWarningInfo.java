/*
 * Warning entry whose equality, hash and ordering depend only on warningLevel, so a HashSet keeps
 * one entry per level and sorting orders levels by descending string value.
 */
package net.telvonix.gdhbsz.ui.deviceledger.model;

public class ElcWarningInfo implements Comparable<ElcWarningInfo>{
    public String warningId; // 告警编号
    public String warningName; // 告警名称
    public String warningLevel; // 告警等级

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result
                + ((warningLevel == null) ? 0 : warningLevel.hashCode());
        return result;

    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        ElcWarningInfo other = (ElcWarningInfo) obj;
        if (warningLevel == null) {
            if (other.warningLevel != null)
                return false;
        } else if (!warningLevel.equals(other.warningLevel))
            return false;
        return true;
    }

    @Override
    public int compareTo(ElcWarningInfo another) {
        if (this.warningLevel != null && another.warningLevel != null) {
            // Operands are reversed for descending order: with levels "A" and "B",
            // "A".compareTo-side returns positive, so "B" sorts first.
            return another.warningLevel.compareTo(warningLevel);
        }else{
        	// A null level on either side counts as equal, so a stable sort leaves such entries in
        	// place.
        	return 0;
        }
    }

}
