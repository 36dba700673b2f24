/*
 * An empty type: binding JSON to it keeps no fields.
 */
package com.fenrevia.noz_shz.data.app.model.config;

public class RegioSwitch {
}
