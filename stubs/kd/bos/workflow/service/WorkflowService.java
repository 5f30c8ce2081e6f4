/* Stand-in for the workflow engine's service entry (stubs/, not the real engine). */
package kd.bos.workflow.service;

import kd.bos.workflow.engine.RepositoryService;

public class WorkflowService {

    public RepositoryService getRepositoryService() {
        return new RepositoryService();
    }
}
