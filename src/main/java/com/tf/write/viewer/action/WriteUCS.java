/*
 * Builds localized display names for the unsupported-content types recorded in a UcsInfo. Names
 * follow UcsInfo.TYPES order, and each uses the resource key "IDMS_UC_" plus the type's key.
 * Returns null when the info has none.
 */
package com.tf.write.viewer.action;

import com.tf.write.resource.MessageResources;
import com.tf.writefilter.UcsInfo;

import java.util.ArrayList;

public class WriteUCS {

	public static final String[] getUcsNames(UcsInfo info) {
		if (!info.hasUcs()) {
			return null;
		} else {
			ArrayList ucsList = new ArrayList();

			for (int j = 0; j < UcsInfo.TYPES.length; j++) {
				if (info.contains(UcsInfo.TYPES[j]) == true) {
					String key = "IDMS_UC_" + UcsInfo.getKey(UcsInfo.TYPES[j]);
					String ucsName = MessageResources.getString(key);

					ucsList.add(ucsName);
				}
			}

			if (ucsList.size() > 0) {
				String[] ucsNames = new String[ucsList.size()];

				for (int j = 0; j < ucsList.size(); j++) {
					ucsNames[j] = (String) ucsList.get(j);
				}

				return ucsNames;
			} else {
				return null;
			}
		}
	}
}
