/*
 * Prints each IService instance returned by SERVICES.getServices to standard output, then ends the
 * JVM with status 0.
 */
package com.drasavo.commons.service.internal;

import com.drasavo.commons.service.IService;
import com.drasavo.commons.service.SERVICES;

public class TestService {

	public static void main(String[] args) {
		System.out.println("## services");
		for(IService s:SERVICES.getServices(IService.class)){
			System.out.println("service: "+s);
		}
		System.exit(0);
	}
}
