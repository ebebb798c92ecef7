/*
 * Uses the win32Service from ICAInstGlobals to convert a long file path to its short form and to
 * change an NT service's startup type.
 */
package com.ibm.itcins.ica1.utils;

import com.installshield.wizard.platform.win32.Win32Service;
import com.installshield.wizard.platform.win32.win32service.NTServiceConfig;
import com.installshield.wizard.service.ServiceException;

//
// General methods...
//

public class W32ServiceUtils {

	public static String getShortPath(String longFilePath)
			throws ServiceException {

		// Null or empty input returns "" without fetching the service.
		String shortFilePath = "";

		if (longFilePath != null && longFilePath.length() > 0) {

			Win32Service service = (Win32Service) ICAInstGlobals
					.getService("win32Service");

			shortFilePath = service.getShortPath(longFilePath);

		}

		return shortFilePath;

	}

	public static void setNTServiceStartupType(String serviceName, int newStartType)
			throws ServiceException {

		if (serviceName == null || serviceName.length() == 0)
			return;

		Win32Service service = (Win32Service) ICAInstGlobals
				.getService("win32Service");

		// Quietly does nothing when the service is absent, its config is null or the start type
		// already matches; only a differing type is written back.
		if (service.serviceExists(serviceName)) {

			NTServiceConfig config = service.queryNTServiceConfig(serviceName);

			if (config != null) {

				if (config.getStartType() != newStartType) {

					config.setStartType(newStartType);
					service.changeNTServiceConfig(serviceName, config);

				}

			}

		}

	}

}
