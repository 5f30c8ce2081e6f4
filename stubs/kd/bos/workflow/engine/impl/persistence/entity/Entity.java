/* Stand-in for the workflow engine's persisted entity (stubs/, not the real engine). */
package kd.bos.workflow.engine.impl.persistence.entity;

public interface Entity {

    Long getId();
}
