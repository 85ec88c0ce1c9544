/*
 * Serializable pair of two public strings, null until set.
 */
package net.telvonix.gdhbsz.entity;

import java.io.Serializable;

public class ProEntity implements Serializable {
    public String proName;
    public String proNo;
}
