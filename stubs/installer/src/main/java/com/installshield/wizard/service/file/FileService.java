// Stand-in for the installer framework's file service ("fileService"): files on the local system.
package com.installshield.wizard.service.file;

import com.installshield.util.FileAttributes;
import com.installshield.wizard.service.Service;
import com.installshield.wizard.service.ServiceException;

/**
 * Declares file, directory and partition operations, each able to fail with ServiceException; no
 * implementation is defined here, so nothing shows how they behave.
 */
public interface FileService extends Service {
    FileAttributes getFileAttributes(String fileName) throws ServiceException;
    String getParent(String fileName) throws ServiceException;
    String getPartitionName(String fileName, String[] partitions) throws ServiceException;
    String[] createDirectoryReturnNew(String dir) throws ServiceException;
    String[] getPartitionNames() throws ServiceException;
    String[] readAsciiFile(String fileName) throws ServiceException;
    boolean fileExists(String fileName) throws ServiceException;
    boolean isDirectory(String fileName) throws ServiceException;
    long getPartitionFreeSpace(String partition) throws ServiceException;
    void appendToAsciiFile(String fileName, String[] lines) throws ServiceException;
    void copyFile(String source, String dest, boolean overwrite) throws ServiceException;
    void createAsciiFile(String fileName, String[] lines) throws ServiceException;
    void createBinaryFile(String fileName, byte[] data) throws ServiceException;
    void createDirectory(String dir) throws ServiceException;
    void deleteDirectory(String dir, boolean onlyIfEmpty, boolean deleteReadOnly) throws ServiceException;
    void deleteFile(String fileName) throws ServiceException;
    void setFileAttributes(String fileName, FileAttributes attributes) throws ServiceException;
    void setFileExecutable(String fileName) throws ServiceException;
    void setSystemUMask(int mask) throws ServiceException;
}
