/*
 * Where a collector sends each value with the continuation to resume.
 */
package unnamed;

public interface SendTarget {
    Object send(FlowValue value, ResumeHandle continuation);
}
