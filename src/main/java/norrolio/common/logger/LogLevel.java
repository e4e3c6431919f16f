/*
 * Six log severity levels, declared from VERBOSE through ASSERT.
 */
package norrolio.common.logger;

public enum LogLevel {
	VERBOSE,
	DEBUG,
	INFO,
	WARN,
	ERROR,
	ASSERT
}
