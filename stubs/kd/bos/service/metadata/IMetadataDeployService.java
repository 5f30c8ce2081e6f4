/* Stand-in for the platform's metadata deploy hook (stubs/, not the real platform). */
package kd.bos.service.metadata;

import java.util.List;

public interface IMetadataDeployService {

    MetadataDeployResult deploy(List<MetadataDeployFile> files);
}
