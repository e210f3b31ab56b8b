package com.drasavo.commons.service;

/**
 * Collects the inventory entries that an {@link IInventoryProvider} adds.
 */
public class InventoryBuilder {
}
