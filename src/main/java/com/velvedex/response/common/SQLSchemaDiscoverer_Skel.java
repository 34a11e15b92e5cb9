/*
 * Server-side RMI skeleton for SQLSchemaDiscoverer. dispatch turns an incoming call into an
 * operation number, either given directly together with the interface hash or found from a method
 * hash, reads that operation's arguments from the call's input stream in parameter order, invokes
 * the method on the concrete discoverer and writes the result to the result stream. The index of
 * each entry in operations is its operation number, so that array, the hash mapping and the switch
 * cases must stay in step. getOperations hands out a copy of the table.
 */
package com.velvedex.response.common;

import com.velvedex.common.datasource.DatabaseInfo;
import com.velvedex.common.datasource.TableInfo;
import com.velvedex.response.dblayer.UserParameters;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.rmi.MarshalException;
import java.rmi.Remote;
import java.rmi.UnmarshalException;
import java.rmi.server.Operation;
import java.rmi.server.RemoteCall;
import java.rmi.server.Skeleton;
import java.rmi.server.SkeletonMismatchException;
import java.util.Properties;

public final class SQLSchemaDiscoverer_Skel
    implements Skeleton
{
    /**
     * Ordered by method name: index 0 is getCatalogs through index 4 for getTables, matching the
     * case labels in dispatch.
     */
    private static final Operation operations[] = {
        new Operation("java.lang.String getCatalogs(java.lang.String, java.lang.String[], java.lang.String, java.lang.String, java.util.Properties)[]"),
        new Operation("com.velvedex.common.datasource.DatabaseInfo getDatabaseInfo(java.lang.String, java.lang.String[], java.lang.String, java.lang.String, java.util.Properties)"),
        new Operation("java.lang.String getSchemas(java.lang.String, java.lang.String[], java.lang.String, java.lang.String, java.util.Properties)[]"),
        new Operation("com.velvedex.response.dblayer.UserParameters getTableSchema(java.lang.String, java.lang.String[], java.lang.String, java.lang.String, java.lang.String, java.lang.String, boolean, java.util.Properties)"),
        new Operation("com.velvedex.common.datasource.TableInfo getTables(java.lang.String, java.lang.String[], java.lang.String, java.lang.String, java.lang.String, java.lang.String, java.util.Properties)[]")
    };

    /**
     * dispatch compares against the same value written as a literal, so both must change together.
     */
    private static final long interfaceHash = 2612376638048661342L;


    /**
     * Exceptions thrown by the discoverer method itself are not caught here and pass out of
     * dispatch to its caller; only stream failures are wrapped as UnmarshalException or
     * MarshalException.
     */
    public void dispatch( Remote remote, RemoteCall remotecall, int opnum, long hash )
        throws Exception
    {
        // a negative operation number means the method is identified by its hash
        if( opnum < 0 )
        {
            // Each known method hash maps to the index of its entry in operations; any other hash
            // fails with UnmarshalException before any argument is read.
            if( hash == 1741077114536252998L )
                opnum = 0;
            else if( hash == 3282452116481548294L )
                opnum = 1;
            else if( hash == -7672719078151628004L )
                opnum = 2;
            else if( hash == -2487945721591543570L )
                opnum = 3;
            else if( hash == -8354360804920216649L )
                opnum = 4;
            else
                throw new UnmarshalException("invalid method hash");
        }
        else
        if( hash != 2612376638048661342L )
            throw new SkeletonMismatchException("interface hash mismatch");

        // The cast requires the remote object to be a SQLSchemaDiscoverer itself; any other Remote
        // object throws ClassCastException.
        SQLSchemaDiscoverer discoverer = (SQLSchemaDiscoverer)remote;
        switch( opnum )
        {
        // getCatalogs: five arguments, returning a String array.
        case 0:
        {
             String driver;
             String jdbcURLs[];
             String user;
             String password;
             Properties driverProps;
            try
            {
                // Objects must be read in the exact order of the method's parameters, since the
                // stream carries values without names.
                ObjectInput input = remotecall.getInputStream();
                driver = (String)input.readObject();
                jdbcURLs = (String[])input.readObject();
                user = (String)input.readObject();
                password = (String)input.readObject();
                driverProps = (Properties)input.readObject();
            }
            catch(IOException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            catch(ClassNotFoundException e)
            {
                // A class in the stream that cannot be found here is reported, like an
                // IOException, as UnmarshalException with the cause kept.
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            finally
            {
                // Released in finally, so the input stream is freed whether or not all arguments
                // were read, and before the method runs.
                remotecall.releaseInputStream();
            }
             String[] catalogs = discoverer.getCatalogs(driver, jdbcURLs, user, password, driverProps);
            try
            {
                // Passing true requests the stream for a normal return; the value written is the
                // method's result.
                ObjectOutput output = remotecall.getResultStream(true);
                output.writeObject(catalogs);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }
        // getDatabaseInfo: the same five arguments as getCatalogs, returning a DatabaseInfo.
        case 1:
        {
             String driver;
             String jdbcURLs[];
             String user;
             String password;
             Properties driverProps;
            try
            {
                ObjectInput input = remotecall.getInputStream();
                driver = (String)input.readObject();
                jdbcURLs = (String[])input.readObject();
                user = (String)input.readObject();
                password = (String)input.readObject();
                driverProps = (Properties)input.readObject();
            }
            catch(IOException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            catch(ClassNotFoundException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            finally
            {
                remotecall.releaseInputStream();
            }
             DatabaseInfo databaseInfo = discoverer.getDatabaseInfo(driver, jdbcURLs, user, password, driverProps);
            try
            {
                ObjectOutput output = remotecall.getResultStream(true);
                output.writeObject(databaseInfo);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }
        // getSchemas: the same five arguments, returning a String array.
        case 2:
        {
             String driver;
             String jdbcURLs[];
             String user;
             String password;
             Properties driverProps;
            try
            {
                ObjectInput input = remotecall.getInputStream();
                driver = (String)input.readObject();
                jdbcURLs = (String[])input.readObject();
                user = (String)input.readObject();
                password = (String)input.readObject();
                driverProps = (Properties)input.readObject();
            }
            catch(IOException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            catch(ClassNotFoundException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            finally
            {
                remotecall.releaseInputStream();
            }
             String[] schemas = discoverer.getSchemas(driver, jdbcURLs, user, password, driverProps);
            try
            {
                ObjectOutput output = remotecall.getResultStream(true);
                output.writeObject(schemas);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }
        // getTableSchema: eight arguments, one of them a primitive boolean.
        case 3:
        {
             String driver;
             String jdbcURLs[];
             String user;
             String password;
             String query;
             String initString;
             boolean useSemicolon;
             Properties driverProps;
            try
            {
                ObjectInput input = remotecall.getInputStream();
                driver = (String)input.readObject();
                jdbcURLs = (String[])input.readObject();
                user = (String)input.readObject();
                password = (String)input.readObject();
                query = (String)input.readObject();
                initString = (String)input.readObject();
                // useSemicolon is a primitive, so it is read with readBoolean rather than
                // readObject, between initString and driverProps.
                useSemicolon = input.readBoolean();
                driverProps = (Properties)input.readObject();
            }
            catch(IOException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            catch(ClassNotFoundException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            finally
            {
                remotecall.releaseInputStream();
            }
             UserParameters userParameters = discoverer.getTableSchema(driver, jdbcURLs, user, password, query, initString, useSemicolon, driverProps);
            try
            {
                ObjectOutput output = remotecall.getResultStream(true);
                output.writeObject(userParameters);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }
        // getTables: catalog and schemaPattern are read after the password and before driverProps.
        case 4:
        {
             String driver;
             String jdbcURLs[];
             String user;
             String password;
             String catalog;
             String schemaPattern;
             Properties driverProps;
            try
            {
                ObjectInput input = remotecall.getInputStream();
                driver = (String)input.readObject();
                jdbcURLs = (String[])input.readObject();
                user = (String)input.readObject();
                password = (String)input.readObject();
                catalog = (String)input.readObject();
                schemaPattern = (String)input.readObject();
                driverProps = (Properties)input.readObject();
            }
            catch(IOException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            catch(ClassNotFoundException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            finally
            {
                remotecall.releaseInputStream();
            }
             TableInfo tableInfos[] = discoverer.getTables(driver, jdbcURLs, user, password, catalog, schemaPattern, driverProps);
            try
            {
                ObjectOutput output = remotecall.getResultStream(true);
                output.writeObject(tableInfos);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }
        default:
            // Reached only when an operation number given directly is outside 0 to 4, since hash
            // lookups always yield 0 to 4.
            throw new UnmarshalException("invalid method number");
        }
    }

    public Operation[] getOperations()
    {
        try
        {
            // Returns a clone so callers cannot replace entries in the shared static array; the
            // Operation objects themselves are shared.
            return (Operation[])operations.clone();
        }
        catch(Throwable throwable)
        {
            // Written as a throw so the compiler sees this path end, though rethrow itself never
            // returns.
            throw rethrow(throwable);
        }
    }

    /**
     * Throws t unchanged: T is an erased type parameter, so the unchecked cast lets any Throwable,
     * checked or not, pass without being declared.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable t)
        throws T
    {
        throw (T)t;
    }
}
