package com.drasavo.commons.service;

/**
 * Marker-Interface to all services currently in use.
 * <p>
 * Use proxy-services to implement concrete interfaces in due matter.
 * </p>
 */
public interface IService {
}
