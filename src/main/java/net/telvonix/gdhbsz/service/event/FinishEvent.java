package net.telvonix.gdhbsz.service.event;

/**
 * Posted on EventBus when a scanned device opens, so the device list closes.
 */
public class FinishEvent {
}
