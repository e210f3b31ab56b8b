/*
 * Runs one job on a SubDispatcher thread that drains a BlockingJobQueue, then stops that thread by
 * queueing a SubDispatcherEndJob and prints which thread ended and with which context map. It then
 * fills an Order from a map keyed by property names using BeanUtility and prints a dump of it. The
 * queue and the context map go to the dispatcher before it starts. The end job is queued after the
 * work it should let finish, because LinkedBlockingQueue hands jobs out in FIFO order.
 */
package com.drasavo.commons.example;

import com.drasavo.commons.beans.BeanUtility;
import com.drasavo.commons.jobqueue.IJobQueue;
import com.drasavo.commons.jobqueue.internal.SubDispatcher;
import com.drasavo.commons.jobqueue.internal.SubDispatcherEndJob;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * The library as a caller uses it: its own job queue, drained by a SubDispatcher until a
 * SubDispatcherEndJob, and a bean copied from a map with BeanUtility.
 */
public class LibraryExample {

  /**
   * A job queue over a BlockingQueue; each dispatcher takes the next job and runs it.
   */
  public static class BlockingJobQueue extends LinkedBlockingQueue<Runnable> implements IJobQueue {
    private static final long serialVersionUID = 1L;

    @Override
    public boolean isStopSignal() {
      // Never reports a stop itself, so stopping is left to the jobs it hands out.
      return false;
    }

    @Override
    public void dispatchNextJob() {
      try {
        // take() blocks until a job is queued, so an idle dispatcher waits here rather than
        // spinning; the job runs on the calling thread.
        take().run();
      }
      catch (InterruptedException e) {
        // Restores the interrupt flag that take() cleared so the caller can still see it; no job
        // runs on this call.
        Thread.currentThread().interrupt();
      }
    }
  }

  public static class Order {
    private String m_customerNo;
    private int m_quantity;

    public String getCustomerNo() {
      return m_customerNo;
    }

    public void setCustomerNo(String customerNo) {
      m_customerNo = customerNo;
    }

    public int getQuantity() {
      return m_quantity;
    }

    public void setQuantity(int quantity) {
      m_quantity = quantity;
    }
  }

  public static void main(String[] args) throws Exception {
    BlockingJobQueue queue = new BlockingJobQueue();
    Map<Class, Object> context = new HashMap<Class, Object>();
    context.put(String.class, "example user");
    SubDispatcher dispatcher = new SubDispatcher(queue, context);
    dispatcher.start();
    queue.put(() -> System.out.println("job ran on " + Thread.currentThread().getName()));
    SubDispatcherEndJob end = new SubDispatcherEndJob();
    queue.put(end);
    // Waits for the dispatcher thread to die; the end job queued after the first job is what ends
    // it.
    dispatcher.join();
    // The end job has recorded the thread it ended and that thread's context map, which holds the
    // String entry put in above.
    System.out.println("stopped " + end.getTerminatedThread().getName() + " with context " + end.getThreadContextMap());

    // String values under property-style keys, as the source that copyProperties reads.
    Map<String, Object> row = new HashMap<String, Object>();
    row.put("customerUid", "C-17");
    row.put("quantity", "3");
    Order order = new Order();
    BeanUtility.copyProperties(order, row);
    System.out.print(BeanUtility.dumpBean(order));
  }
}
