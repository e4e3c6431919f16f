/*
 * Empty package-private class with no fields or methods.
 */
package norrolio.common.services.sync.impl;

class SyncMarker {
}
