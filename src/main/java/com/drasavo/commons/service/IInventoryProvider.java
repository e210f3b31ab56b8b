package com.drasavo.commons.service;

/**
 * Implementations add their inventory entries to the given builder instead of returning them.
 */
public interface IInventoryProvider {
  /**
   * Get entries of inventory
   */
  public void getInventory(InventoryBuilder builder);
}
