/*
 * Abstract base through which services take on the IService marker.
 */
package com.drasavo.commons.service;

public abstract class AbstractService implements IService {
}
