/*
 * Logger lifecycle: INACTIVE before activation, ACTIVE while logging, DUMPING during an upload.
 */
package norrolio.common.logger;

enum LogState { INACTIVE, ACTIVE, DUMPING }
