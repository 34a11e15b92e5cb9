package com.velvedex.ncw.datasource.assignment;

import com.velvedex.wave.utility.Utility;

/**
 * This class is responsible for holding the connection address
 * for the different servers that a virtual user need
 * to connect to to process a UserRequest: the key of the read server
 * and the key of the write server.
 */
class NCWMSDConnectionAddress extends NCWConnectionAddress
{
    /**
     * Pairs the read server key with the write server key; the inherited key stays unset.
     */
    public NCWMSDConnectionAddress()
    {
        super();
    }
    /**
     * Hold the key used for the writeServer 
     */
    protected String _writeServerKey = null;
    /**
     * Hold the key used for the readServer
     */
    protected String _readServerKey = null;

    public String toString()
    {
        return "NCWMSDConnectionAddress(write-server:"
            + getWriteServerKey()
            + ","
            + "read-server:"
            + getReadServerKey()
            + ")";
    }

    /**
     * @param inOther
     */
    public boolean equals(NCWConnectionAddress inOther)
    {
        // instanceof is already false for null, so the null test is redundant but harmless.
        if ((inOther != null)
            && (inOther instanceof NCWMSDConnectionAddress))
        {
            // Both keys on this side must be set; if either is null the method logs and answers
            // false, even for the same object.
            if ((getWriteServerKey() != null) && (getReadServerKey() != null))
            {
                // The other side's keys may be null, because String.equals(null) simply returns
                // false.
                return (getWriteServerKey().equals(
                    ((NCWMSDConnectionAddress) inOther)
                        .getWriteServerKey())
                    && getReadServerKey().equals(
                    ((NCWMSDConnectionAddress) inOther)
                        .getReadServerKey()));
            }
            else
            {
                Utility.monitor(
                    1,
                    "Part of Address is null!, writeServer :"
                        + getWriteServerKey()
                        + ",readServer : "
                        + getReadServerKey());
                return false;
            }
        }
        else
        {
            return false;
        }
    }

    /**
     * @return String
     */
    public String getReadServerKey()
    {
        return _readServerKey;
    }

    /**
     * @param inKey
     */
    public void setReadServerKey(String inKey)
    {
        _readServerKey = inKey;
    }

    /**
     * @return String
     */
    public String getWriteServerKey()
    {
        return _writeServerKey;
    }

    /**
     * @param inKey
     */
    public void setWriteServerKey(String inKey)
    {
        _writeServerKey = inKey;
    }

}
