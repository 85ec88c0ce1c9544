/*
 * An empty class with no fields or methods.
 */
package net.telvonix.gdhbsz.ui.contact;

public class ShareAdapter {
}
