/*
 * Tests the progress manager reached through SERVICES and the visibility and change events of
 * DefaultProgress. A progress counts as visible while pushed visible or while set to a nonzero
 * fraction. The manager keeps those in a visible set, cancels the current visible one and reports
 * add, change and remove events to its listeners. The third test checks that the visible set stays
 * right when a listener removes a progress in the middle of an event, or when another thread hides
 * it while the manager is reading it.
 */
package com.drasavo.commons.service.progress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.drasavo.commons.service.SERVICES;
import com.drasavo.commons.service.TestRegistry;
import com.drasavo.commons.service.progress.internal.ProgressManagerService;

import java.util.ArrayList;

import org.junit.BeforeClass;
import org.junit.Test;

public class ProgressManagerServiceTest {

  @BeforeClass
  public static void setUp() throws Exception {
    TestRegistry.init();
  }

  @Test
  public void progressThroughServices() {
    IProgressManagerService manager = SERVICES.getService(IProgressManagerService.class);
    assertTrue(manager instanceof ProgressManagerService);
    // Each lookup returns the same instance, so state set here is what other callers see.
    assertSame(manager, SERVICES.getService(IProgressManagerService.class));
    ArrayList<Integer> types = new ArrayList<Integer>();
    ProgressManagerListener listener = e -> types.add(e.getType());
    manager.addProgressManagerListener(listener);

    IProgress shown = manager.addProgress("pushed");
    shown.pushVisible();
    IProgress percent = manager.addProgress("percent");
    // A fraction above zero counts as visible without pushVisible.
    percent.setProgress(0.5f);
    assertEquals(2, manager.getVisibleProgressCount());
    percent.setProgress(0f);
    // Setting the fraction back to zero drops it from the visible count.
    assertEquals(1, manager.getVisibleProgressCount());
    // Only shown, still visible, is cancelled; percent was hidden again and keeps running.
    manager.cancelCurrentVisibleProgress();
    assertTrue(shown.isInterrupted());
    assertFalse(percent.isInterrupted());
    manager.removeProgress(shown);
    manager.removeProgress(percent);
    manager.removeProgressManagerListener(listener);
    assertEquals(0, manager.getProgressCount());
    assertEquals(ProgressManagerEvent.TYPE_STATE_ADDED, (int) types.get(0));
    assertEquals(ProgressManagerEvent.TYPE_STATE_CHANGED, (int) types.get(1));
    // The first event is the add and the second a state change, while the last comes from the
    // final removal.
    assertEquals(ProgressManagerEvent.TYPE_STATE_REMOVED, (int) types.get(types.size() - 1));
  }

  @Test
  public void visibilityFiresOnlyOnRealChanges() {
    DefaultProgress progress = new DefaultProgress("p");
    ArrayList<Integer> types = new ArrayList<Integer>();
    progress.addProgressListener(e -> types.add(e.getType()));
    progress.pushVisible();
    progress.pushVisible();
    progress.popVisible();
    assertTrue(progress.isVisible());
    // Visibility nests like a counter: two pushes and one pop leave it visible, and only the first
    // push, from hidden to visible, fired.
    assertEquals(1, types.size());
    progress.popVisible();
    progress.popVisible();
    assertFalse(progress.isVisible());
    // The second pop hides it and fires; the third changes nothing and fires nothing.
    assertEquals(2, types.size());
    assertEquals(ProgressEvent.TYPE_VISIBLE_CHANGED, (int) types.get(1));
    progress.setProgress(0.3f, "text");
    progress.setProgress("");
    progress.setProgress((String) null);
    // These three updates add three events in all.
    assertEquals(5, types.size());
  }

  @Test
  public void visibleSetFollowsRemovalsAndRacingChanges() throws Exception {
    ProgressManagerService manager = new ProgressManagerService();
    DefaultProgress removed = new DefaultProgress("removed");
    manager.addProgress(removed);
    // runs before the manager's listener, which still gets the event after the removal
    removed.addProgressListener(e -> manager.removeProgress(removed));
    removed.pushVisible();
    // The listener removed the progress before the manager's listener saw it become visible, so it
    // must not enter the visible set.
    assertEquals(0, manager.getVisibleProgressCount());

    Thread[] popper = new Thread[1];
    DefaultProgress raced = new DefaultProgress("raced") {
      @Override
      public boolean isVisible() {
        boolean visible = super.isVisible();
        // Only on the first visible read, so the nested pop cannot start another thread.
        if (visible && popper[0] == null) {
          // another thread hides the progress right after the manager has read it
          popper[0] = new Thread(this::popVisible);
          popper[0].start();
          try {
            // Waits at most 500 ms, so a pop that blocks on the manager cannot hang the test; it
            // is joined again below.
            popper[0].join(500);
          }
          catch (InterruptedException e) {
            throw new IllegalStateException(e);
          }
        }
        return visible;
      }
    };
    manager.addProgress(raced);
    raced.pushVisible();
    popper[0].join();
    assertFalse(raced.isVisible());
    // Although the manager read it as visible, the racing pop must leave it out of the visible
    // set.
    assertEquals(0, manager.getVisibleProgressCount());
  }

  @Test
  public void busyChangedHasItsName() {
    ProgressManagerEvent e = new ProgressManagerEvent(new ProgressManagerService(), ProgressManagerEvent.TYPE_BUSY_CHANGED, true);
    // toString carries the type constant's name and the busy flag.
    assertTrue(e.toString().contains("[TYPE_BUSY_CHANGED busy=true"));
  }
}
