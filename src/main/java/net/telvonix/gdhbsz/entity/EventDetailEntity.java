/*
 * Empty class with no fields or methods, so instances carry no data.
 */
package net.telvonix.gdhbsz.entity;

public class EventDetailEntity {
}
