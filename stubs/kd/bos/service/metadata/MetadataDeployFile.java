/* Stand-in for the platform's metadata deploy file (stubs/, not the real platform). */
package kd.bos.service.metadata;

public class MetadataDeployFile {

    private final String fileName;

    private final String content;

    public MetadataDeployFile(String fileName, String content) {
        this.fileName = fileName;
        this.content = content;
    }

    public String getFileName() {
        return fileName;
    }

    public String getContent() {
        return content;
    }
}
