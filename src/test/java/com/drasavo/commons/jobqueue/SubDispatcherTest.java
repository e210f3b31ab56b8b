/*
 * Checks that a SubDispatcher runs queued jobs on its own thread with the given map installed as
 * its ThreadContext. It also checks that the dispatcher stops at a SubDispatcherEndJob without
 * running jobs queued after it, and that the end job records the stopped thread and its context. A
 * second test shows that an end job run on an ordinary thread records nothing.
 */
package com.drasavo.commons.jobqueue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.drasavo.commons.ThreadContext;
import com.drasavo.commons.example.LibraryExample.BlockingJobQueue;
import com.drasavo.commons.jobqueue.internal.SubDispatcher;
import com.drasavo.commons.jobqueue.internal.SubDispatcherEndJob;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

public class SubDispatcherTest {

  @Test
  public void dispatchesOnItsThreadUntilTheEndJob() throws Exception {
    BlockingJobQueue queue = new BlockingJobQueue();
    Map<Class, Object> context = new HashMap<Class, Object>();
    context.put(String.class, "user");
    SubDispatcher dispatcher = new SubDispatcher(queue, context);
    ArrayList<Object> seen = new ArrayList<Object>();
    queue.put(() -> seen.add(Thread.currentThread()));
    queue.put(() -> seen.add(ThreadContext.backup()));
    SubDispatcherEndJob end = new SubDispatcherEndJob();
    queue.put(end);
    // This job must never run; the size check of two below proves the dispatcher stopped at the
    // end job.
    queue.put(() -> seen.add("after the end"));
    // Every job is queued before start, so the order of dispatch is fixed by the queue alone.
    dispatcher.start();
    // The wait is bounded so that a dispatcher which never stops fails the test instead of hanging
    // it.
    dispatcher.join(10000);
    assertFalse(dispatcher.isAlive());
    assertEquals(2, seen.size());
    assertSame(dispatcher, seen.get(0));
    assertEquals(context, seen.get(1));
    assertSame(dispatcher, end.getTerminatedThread());
    assertEquals(context, end.getThreadContextMap());
  }

  @Test
  public void endJobElsewhereDoesNothing() {
    SubDispatcherEndJob end = new SubDispatcherEndJob();
    end.run();
    assertNull(end.getTerminatedThread());
    assertNull(end.getThreadContextMap());
  }
}
