/*
 * Checks that the news list, opened after signing in as U001, shows the seeded notes with their
 * index, title and date.
 */
package net.telvonix.gdhbsz.ui.news;

import net.telvonix.gdhbsz.BackendCase;

import org.junit.Test;

import static org.junit.Assert.assertTrue;

public class NewsActivityTest extends BackendCase {

    @Test
    public void listsTheNotes() {
        signIn("U001");
        device.start("ui.news.NewsActivity", null);
        device.waitFor(500);
        String screen = device.screen();
        // Passing the screen dump as the message makes a failure print what was actually shown.
        assertTrue(screen, screen.contains("[0] 公司召开安全生产工作会议 | 2024-05-06"));
        assertTrue(screen.contains("[2] 2号机组检修顺利完成"));
    }
}
